/*
 * Stand-in for the Android Keystore, which Robolectric lacks: a JCA provider named
 * "AndroidKeyStore" with a KeyStore that holds secret keys by alias in memory and a KeyGenerator
 * for AES that makes a random key of the spec's size and stores it under the spec's alias.
 * Installed before the tests run by its Installer, which surefire registers as a listener.
 */
package stubs

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Android Keystore stand-in") {

    init {
        putService(Made(this, "KeyStore", "AndroidKeyStore") { Store() })
        putService(Made(this, "KeyGenerator", "AES") { AesGenerator() })
    }

    private class Made(p: Provider, type: String, algorithm: String, val make: () -> Any) :
        Service(p, type, algorithm, AndroidKeyStoreProvider::class.java.name, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = make()
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Reports the current time on every call; the Android Keystore returns the date the entry
         * was created.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * An empty body: nothing is written to the stream.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /** Reads alias and size from the android KeyGenParameterSpec by name: it lives in Robolectric's sandbox. */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) { random?.let { this.random = it } }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only the alias and key size are read from the spec. Purposes, block modes, padding
            // and authentication settings are ignored, whereas the Android Keystore enforces them
            // when the key is used.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
            engineInit(random)
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize; engineInit(random) }
        override fun engineGenerateKey(): SecretKey {
            // The key material is readable here through getEncoded; secret keys from the Android
            // Keystore return null from getEncoded.
            val key = SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES")
            alias?.let { keys[it] = key }
            return key
        }
    }

    /** Registered in surefire's configuration: installs the provider before any test. */
    class Installer : RunListener() {
        override fun testRunStarted(description: Description?) = install()
    }

    companion object {
        private val keys = ConcurrentHashMap<String, SecretKey>()

        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
