/*
 * Shared mutable string that the rating dialog uses as its preference key.
 */
package com.quanelio.filipinotoenglishdictionary.dialogs

class Constants {
    companion object {
        var isRatingDoneFirstTime : String = ""
    }
}
