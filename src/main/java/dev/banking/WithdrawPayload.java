/*
 * Holds one amount under the ID "withdraw"; the codec maps it straight through the constructor and
 * accessor. The record does no checking, so zero or negative values reach Transactions.withdraw,
 * which rejects them.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record WithdrawPayload(long amount) implements class_8710 {

    public static final class_8710.class_9154<WithdrawPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "withdraw"));
    public static final class_9139<ByteBuf, WithdrawPayload> CODEC =
            class_9135.field_48551.method_56432(WithdrawPayload::new, WithdrawPayload::amount);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
