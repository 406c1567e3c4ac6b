// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataType): how a value is kept as a primitive.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
    PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);

    Class<T> getPrimitiveType();

    T toPrimitive(Z complex);

    Z fromPrimitive(T primitive);

    class PrimitivePersistentDataType<P> implements PersistentDataType<P, P> {
        private final Class<P> primitiveType;

        PrimitivePersistentDataType(Class<P> primitiveType) { this.primitiveType = primitiveType; }

        public Class<P> getPrimitiveType() { return primitiveType; }

        public P toPrimitive(P complex) { return complex; }

        public P fromPrimitive(P primitive) { return primitive; }
    }
}
