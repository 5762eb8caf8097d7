/*
 * Record payload whose ID uses the banking namespace and the path cashier_request. CODEC writes
 * amount through field_48551 and card through field_48547, in that order, and rebuilds the record
 * through its constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client → Server: Seller stellt eine Zahlungsanfrage (Betrag + Kartenzahlung ja/nein). */
public record CashierRequestPayload(long amount, boolean card) implements class_8710 {

    public static final class_8710.class_9154<CashierRequestPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "cashier_request"));

    /**
     * The codec does no range check; Cashier.request rejects amounts outside 1 to 1,000,000.
     */
    public static final class_9139<ByteBuf, CashierRequestPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48551, CashierRequestPayload::amount,
                    class_9135.field_48547, CashierRequestPayload::card,
                    CashierRequestPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
