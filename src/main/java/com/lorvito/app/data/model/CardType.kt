package com.lorvito.app.data.model

/**
 * The kind of a card. The order is fixed: label tables index it by ordinal. The names are stored
 * in the card list and in backups.
 */
enum class CardType {
    PASSWORD,
    BANK_CARD,
    WIFI,
    ACCOUNT,
    INSURANCE,
    DIGITAL_CURRENCY,
    E_WALLET,
    STOCK,
    MEDICATION,
    STEPS,
    PRIVATE_PHOTO
}
