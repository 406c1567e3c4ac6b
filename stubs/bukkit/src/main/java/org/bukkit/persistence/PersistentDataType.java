// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataType): how a value is kept as a primitive.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
    PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
    PersistentDataType<Long, Long> LONG = new PrimitivePersistentDataType<>(Long.class);
    PersistentDataType<Double, Double> DOUBLE = new PrimitivePersistentDataType<>(Double.class);
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);
    PersistentDataType<Byte, Boolean> BOOLEAN = new BooleanPersistentDataType();

    Class<T> getPrimitiveType();

    Class<Z> getComplexType();

    T toPrimitive(Z complex, PersistentDataAdapterContext context);

    Z fromPrimitive(T primitive, PersistentDataAdapterContext context);

    class PrimitivePersistentDataType<P> implements PersistentDataType<P, P> {
        private final Class<P> primitiveType;

        PrimitivePersistentDataType(Class<P> primitiveType) { this.primitiveType = primitiveType; }

        public Class<P> getPrimitiveType() { return primitiveType; }

        public Class<P> getComplexType() { return primitiveType; }

        public P toPrimitive(P complex, PersistentDataAdapterContext context) { return complex; }

        public P fromPrimitive(P primitive, PersistentDataAdapterContext context) { return primitive; }
    }

    class BooleanPersistentDataType implements PersistentDataType<Byte, Boolean> {
        public Class<Byte> getPrimitiveType() { return Byte.class; }

        public Class<Boolean> getComplexType() { return Boolean.class; }

        public Byte toPrimitive(Boolean complex, PersistentDataAdapterContext context) { return (byte) (complex ? 1 : 0); }

        public Boolean fromPrimitive(Byte primitive, PersistentDataAdapterContext context) { return primitive != 0; }
    }
}
