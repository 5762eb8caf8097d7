/*
 * Fieldless record identified by the mod id and "logout"; since there is nothing to carry, its
 * codec is built around a single LogoutPayload created when the class loads.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record LogoutPayload() implements class_8710 {

    public static final class_8710.class_9154<LogoutPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "logout"));
    public static final class_9139<ByteBuf, LogoutPayload> CODEC =
            class_9139.method_56431(new LogoutPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
