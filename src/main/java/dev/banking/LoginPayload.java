/*
 * Holds the PIN string a player submits, under an ID built from the mod id and "login"; its codec
 * maps the single field through the pin accessor and back through the constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LoginPayload(String pin) implements class_8710 {

    public static final class_8710.class_9154<LoginPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "login"));
    public static final class_9139<ByteBuf, LoginPayload> CODEC =
            class_9135.field_48554.method_56432(LoginPayload::new, LoginPayload::pin);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
