// Stand-in for NeoForge's AttachmentType: each holder gets its own value, made by the type's
// factory; serializable values are saved with their holder (see Entity).
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    private final Supplier<T> factory;

    private AttachmentType(Supplier<T> factory) {
        this.factory = factory;
    }

    public static <S extends INBTSerializable<?>> Builder<S> serializable(Supplier<S> factory) {
        return new Builder<>(factory);
    }

    public T create() {
        return factory.get();
    }

    public static final class Builder<T> {
        private final Supplier<T> factory;

        private Builder(Supplier<T> factory) {
            this.factory = factory;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(factory);
        }
    }
}
