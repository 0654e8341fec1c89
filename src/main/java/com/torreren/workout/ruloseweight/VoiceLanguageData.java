package com.torreren.workout.ruloseweight;

import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;

import java.util.ArrayList;
import java.util.List;

public class VoiceLanguageData {

    /**
     * en_US first: DataManager reads the base columns for it and "_" + code columns for the others.
     */
    public static List<ModelVoiceLanguage> getVoiceLanguageList() {
        // A new list on each call, so callers may change it.
        List<ModelVoiceLanguage> list = new ArrayList<>();
        list.add(new ModelVoiceLanguage("English", "en_US", "US"));
        list.add(new ModelVoiceLanguage("Français", "fr_FR", "FR"));
        list.add(new ModelVoiceLanguage("Deutsch", "de_DE", "DE"));
        return list;
    }

    /**
     * A position outside the list gives en_US.
     */
    public static ModelVoiceLanguage getVoiceLangByPos(int pos) {
        List<ModelVoiceLanguage> list = getVoiceLanguageList();
        // Any out-of-range position, such as -1 or 3, falls back to English.
        return pos >= 0 && pos < list.size() ? list.get(pos) : list.get(0);
    }
}
