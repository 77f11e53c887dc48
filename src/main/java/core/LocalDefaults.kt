package core

/** Default values of the launcher and registry composition locals: no owner until one is provided. */
object LocalDefaults {
    val launcherDefault: () -> Any? = { null }
    val registryDefault: () -> Any? = { null }
}
