/*
 * Pairs each inner car model with an index string from "1" to "3" and a display name, with static
 * lookups in both directions.
 */
package com.pelveria.enums;

public enum InnerCarModelEnum {

    PUBTOPRI("1", "公车外出"),
    PRITOPUB("2", "自驾办公"),
    FOREIGN("3", "外部专车");

    private String index;
    private String name;

    InnerCarModelEnum(String index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * The static getName(String) and getIndex(String) overload the instance getters by parameter.
     * Each returns the first match or null, so getName("3") gives FOREIGN's name and an unknown
     * index gives null.
     */
    public static String getName(String index) {
        for (InnerCarModelEnum inner : InnerCarModelEnum.values()) {
            if (inner.getIndex().equals(index)) {
                return inner.name;
            }
        }
        return null;
    }

    /**
     * A null name returns null, since equals is called on the constant's name.
     */
    public static String getIndex(String name) {
        for (InnerCarModelEnum inner : InnerCarModelEnum.values()) {
            if (inner.getName().equals(name)) {
                return inner.index;
            }
        }
        return null;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
