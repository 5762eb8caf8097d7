/*
 * Tells a client which screen to show: screen holds one of the codes below, alongside a seconds
 * count and a message. The codec writes screen, secondsLeft and message in that order and rebuilds
 * the record with its constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenPayload(int screen, long secondsLeft, String message) implements class_8710 {

    /**
     * Screen codes carried as plain ints; Transactions.session sends LOGIN with secondsLeft 0 and
     * a relogin message when no valid session exists.
     */
    public static final int SETUP = 0;
    public static final int PENDING = 1;
    public static final int LOGIN = 2;

    public static final class_8710.class_9154<OpenPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "open"));
    public static final class_9139<ByteBuf, OpenPayload> CODEC = class_9139.method_56436(
            class_9135.field_48550, OpenPayload::screen,
            class_9135.field_48551, OpenPayload::secondsLeft,
            class_9135.field_48554, OpenPayload::message,
            OpenPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
