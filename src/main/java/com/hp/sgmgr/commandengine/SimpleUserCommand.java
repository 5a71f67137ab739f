/*
 * A user command made of exactly one subcommand; its command code, arguments and toString are all
 * taken from that subcommand.
 */
package com.hp.sgmgr.commandengine;

/**
 * A user command that consists of a single subcommand.
 */
final class SimpleUserCommand extends UserCommand {

    private SubCommandImpl sc_;

    SimpleUserCommand(CommandEngineImpl ce, SubCommandImpl uc, String description, String cmdID) {
        super(ce, new SubCommandImpl[] { uc }, description, cmdID);

        sc_ = uc;
    }

    /**
     * The third argument is passed on as the description, and the command ID is null.
     */
    SimpleUserCommand(CommandEngineImpl ce, SubCommandImpl uc, String id) {
        this(ce, uc, id, null);
    }

    public int getCommandCode() {
        return sc_.getCommandCode();
    }

    public String[] getCommandArguments() {
        return sc_.getCommandArguments();
    }

    public String toString() {
        return sc_.getCommandLine();
    }

    public static void main(String s[]) {
    }
}
