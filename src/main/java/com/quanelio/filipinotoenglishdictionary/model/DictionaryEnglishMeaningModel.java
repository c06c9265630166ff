package com.quanelio.filipinotoenglishdictionary.model;

/**
 * One meaning of a dictionary word.
 */
public class DictionaryEnglishMeaningModel {

    private String meaning;

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
