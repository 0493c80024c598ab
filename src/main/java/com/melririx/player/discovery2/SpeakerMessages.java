/*
 * Fixed German texts for the speaker connection, takeover and family-feature dialogs. Several
 * carry positional placeholders such as %1$s and %2$s, in the syntax of String.format, and some
 * use \n to break the text across lines.
 */
package com.melririx.player.discovery2;

public class SpeakerMessages {
    /**
     * Takes two format arguments: String.format(text, a, b) puts a in the first quoted spot and b
     * in the second.
     */
    public String getConnectionWarning() {
        return "Der Lautsprecher '%1$s' muss sich bei '%2$s' auf der 'BÃ¼hne' befinden, um verbunden werden zu kÃ¶nnen.";
    }

    public String getOk() {
        return "Ok";
    }

    /**
     * Also takes two arguments; the embedded line breaks put each inserted name on its own line.
     */
    public String getDisabledMessage() {
        return "Der Lautsprecher\n'%1$s'\nwurde deaktiviert, weil\n'%2$s'\nes veranlasst hat.";
    }

    public String getTakeoverDenied() {
        return "'%1$s'\nerlaubt es nicht, den Lautsprecher zu Ã¼bernehmen.";
    }

    public String getConnectDeviceLabel() {
        return "Mit diesem GerÃ¤t verbinden";
    }

    public String getDisableLabel() {
        return "Deaktivieren";
    }

    public String getActionQuestion() {
        return "Was wollen Sie mit dem Lautsprecher machen?";
    }

    /**
     * One positional argument, inserted between the quotes.
     */
    public String getConnectToLabel() {
        return "Mit '%1$s' verbinden";
    }

    public String getFamilyFeatureInfo() {
        return "Um Lautsprecher/Wiedergaben zu steuern, die von anderen TUNEFIN-Apps im selben Netzwerk verwendet werden (sollen), musst Du die Funktion \n'TUNEFIN Family'\n in unserem In-App-Shop freischalten.";
    }

    public String getTrialUsesLeft() {
        return "Du kannst die Funktion noch %u Mal fÃ¼r Testzwecke nutzen.";
    }

    public String getShowHelpLabel() {
        return "Zeige Hilfe";
    }

    public String getOpenShopLabel() {
        return "\u00c3\u0096ffne den Shop";
    }
}
