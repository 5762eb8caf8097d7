/*
 * Carries a name and a PIN string under the ID "setup" in the mod's namespace. The codec sends
 * name first, then pin, both through the same field codec used for the other string fields in
 * these payloads.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetupPayload(String name, String pin) implements class_8710 {

    public static final class_8710.class_9154<SetupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "setup"));
    public static final class_9139<ByteBuf, SetupPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, SetupPayload::name,
            class_9135.field_48554, SetupPayload::pin,
            SetupPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
