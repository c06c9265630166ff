package com.quanelio.filipinotoenglishdictionary.model;

/**
 * One word of a thesaurus letter list with its word id.
 */
public class DictionaryWordsModel {

    private int wordId;
    private String word;

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
