/*
 * Holds a title, an enabled flag and message text. CertPromptDialog puts that text at the start of
 * its alert message.
 */
package at.co.sytatro.remoteclient.cert;

public class CertInfoBuilder {

    boolean enabled;
    String title;
    String text;

    public CertInfoBuilder(final String title) {
        this.title = title;
        // Starting at "" keeps the first append from producing the text "null".
        this.text = "";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CertInfoBuilder setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getText() {
        return text;
    }

    public CertInfoBuilder append(String text) {
        // Each piece gets a trailing space, so append("a").append("b") yields "a b ".
        this.text += text + " ";
        return this;
    }
}
