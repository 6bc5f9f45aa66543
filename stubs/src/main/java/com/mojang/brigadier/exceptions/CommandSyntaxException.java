// Stand-in for Brigadier's CommandSyntaxException: holds only what LordeTix calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
