/*
 * Carries an account number, a holder name and an amount under the ID "transfer".
 * Transactions.transfer takes the same three values, trims the number and name, and rejects
 * amounts outside 1 to 1,000,000.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TransferPayload(String accountNumber, String name, long amount) implements class_8710 {

    public static final class_8710.class_9154<TransferPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "transfer"));
    public static final class_9139<ByteBuf, TransferPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, TransferPayload::accountNumber,
            class_9135.field_48554, TransferPayload::name,
            class_9135.field_48551, TransferPayload::amount,
            TransferPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
