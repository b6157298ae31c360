package commands;

/** The command that EditorSuspendLambda kind 13 sends as a one-shot event (no creation site shows one). */
public final class PanelCommand {
    public static final PanelCommand INSTANCE = new PanelCommand();

    private PanelCommand() {
    }
}
