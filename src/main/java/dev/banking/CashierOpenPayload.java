/*
 * Record payload whose ID uses the banking namespace and the path cashier_open. CODEC writes
 * targetName and then business, both through field_48554, and rebuilds the record through its
 * constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → Client: Name des Kunden und Geschäft des Sellers für den Cashier. */
public record CashierOpenPayload(String targetName, String business) implements class_8710 {

    public static final class_8710.class_9154<CashierOpenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "cashier_open"));

    public static final class_9139<ByteBuf, CashierOpenPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, CashierOpenPayload::targetName,
                    class_9135.field_48554, CashierOpenPayload::business,
                    CashierOpenPayload::new);

    /**
     * Returns ID so the networking layer can pair this payload with the S2C type registered in
     * BankingMod.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
