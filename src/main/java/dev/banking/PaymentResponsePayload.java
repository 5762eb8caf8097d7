/*
 * Pairs a UUID with a PIN string under the ID "payment_response". The id uses the same codec as
 * PaymentRequestPayload's id, so a UUID taken from a request round-trips unchanged. The codec
 * writes id first, then pin.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PaymentResponsePayload(UUID id, String pin) implements class_8710 {

    public static final class_8710.class_9154<PaymentResponsePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "payment_response"));
    public static final class_9139<ByteBuf, PaymentResponsePayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, PaymentResponsePayload::id,
            class_9135.field_48554, PaymentResponsePayload::pin,
            PaymentResponsePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
