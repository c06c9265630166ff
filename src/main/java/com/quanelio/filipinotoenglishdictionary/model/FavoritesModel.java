package com.quanelio.filipinotoenglishdictionary.model;

/**
 * A favorite or recent word with its id and language (0 Tagalog, 1 English).
 */
public class FavoritesModel {

    private int id;
    private String word;
    private int languageId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }
}
