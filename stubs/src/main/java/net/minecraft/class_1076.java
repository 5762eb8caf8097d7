// Stand-in for Minecraft's LanguageManager (intermediary names): the client's language code.
package net.minecraft;

public class class_1076 {
    private String language = "en_us";

    /** getLanguage */
    public String method_4669() {
        return language;
    }

    /** Host side: e.g. "de_de". */
    public void setLanguage(String code) {
        this.language = code;
    }
}
