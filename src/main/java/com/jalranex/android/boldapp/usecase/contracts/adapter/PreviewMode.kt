/*
 * Selects whether the contract preview only shows the PDF or also offers signing.
 */
package com.jalranex.android.boldapp.usecase.contracts.adapter

enum class PreviewMode {
    VIEW_ONLY, SIGN;
}
