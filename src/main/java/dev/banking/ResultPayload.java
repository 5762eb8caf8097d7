/*
 * Reports an outcome as an ok flag plus message text. Transactions sends one after every deposit,
 * withdrawal or transfer attempt that passes the session check, with ok false on each rejection.
 * The codec writes ok, then message.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ResultPayload(boolean ok, String message) implements class_8710 {

    public static final class_8710.class_9154<ResultPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "result"));
    public static final class_9139<ByteBuf, ResultPayload> CODEC = class_9139.method_56435(
            class_9135.field_48547, ResultPayload::ok,
            class_9135.field_48554, ResultPayload::message,
            ResultPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
