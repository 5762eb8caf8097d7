/*
 * Carries an account holder's name, account number, balance and activity list as one record, under
 * an ID built from BankingMod.MOD_ID and "home". Its codec pairs each field's codec with its
 * accessor in declaration order and rebuilds the record through the constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HomePayload(String name, String accountNumber, long balance,
                          List<ActivityData> activities) implements class_8710 {

    public static final class_8710.class_9154<HomePayload> ID = new class_8710.class_9154<>(class_2960.method_60655(BankingMod.MOD_ID, "home"));
    public static final class_9139<ByteBuf, HomePayload> CODEC = class_9139.method_56905(
            class_9135.field_48554, HomePayload::name,
            class_9135.field_48554, HomePayload::accountNumber,
            class_9135.field_48551, HomePayload::balance,
            ActivityData.CODEC.method_56433(class_9135.method_56363()), HomePayload::activities,
            HomePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
