/*
 * Describes a payment request: a UUID id, the business name, an amount and a card flag, under the
 * ID "payment_request" in the mod's namespace. Its codec handles the four fields in the listed
 * order, the id through class_4844.field_48453, and rebuilds the record with the constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PaymentRequestPayload(UUID id, String business, long amount,
                                    boolean card) implements class_8710 {

    public static final class_8710.class_9154<PaymentRequestPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "payment_request"));
    public static final class_9139<ByteBuf, PaymentRequestPayload> CODEC = class_9139.method_56905(
            class_4844.field_48453, PaymentRequestPayload::id,
            class_9135.field_48554, PaymentRequestPayload::business,
            class_9135.field_48551, PaymentRequestPayload::amount,
            class_9135.field_48547, PaymentRequestPayload::card,
            PaymentRequestPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
