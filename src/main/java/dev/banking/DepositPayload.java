/*
 * One-field record sent from client to server with the amount to deposit. CODEC maps field_48551
 * onto the record through its constructor and accessor, and BankingMod passes the amount to
 * Transactions.deposit.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record DepositPayload(long amount) implements class_8710 {

    public static final class_8710.class_9154<DepositPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "deposit"));

    public static final class_9139<ByteBuf, DepositPayload> CODEC =
            class_9135.field_48551.method_56432(DepositPayload::new, DepositPayload::amount);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
