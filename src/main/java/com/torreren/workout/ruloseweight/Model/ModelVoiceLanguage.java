/*
 * Plain holder for a language's display name, language code and country code. It is either built
 * empty and filled field by field, or filled in one constructor call.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelVoiceLanguage {
    public String languageName, languageCode, countryCode;

    public ModelVoiceLanguage() {
    }

    public ModelVoiceLanguage(String languageName, String languageCode, String countryCode) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }
}
