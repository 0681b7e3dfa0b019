// Stand-in for net.minecraft.network.chat.ClickEvent, not the real class.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public Action getAction() { return action; }
    public String getValue() { return value; }

    public enum Action {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD;
        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
