package com.quanelio.filipinotoenglishdictionary.interfaces;

/**
 * Receives the text of a search.
 */
public interface SearchListener {

    void searchResult(String s);
}
