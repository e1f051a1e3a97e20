/*
 * Pairs a Float value with a description. toString shows only the value, while equals needs both
 * value and description to match and falls back to identity for other types.
 */
package dri.presentationLogic;

public class TaxElement {

    Float value;
    String desc;

    public TaxElement(Float value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String toString() {
        return value.toString();
    }

    public boolean equals(Object o) {
        if(o instanceof TaxElement) {
            if (value.equals(((TaxElement) o).value) && desc.equals(((TaxElement) o).desc))
                return true;
            return false;
        } else
            return super.equals(o);
    }

    public String getDesc() {
        return desc;
    }

    public Float getValue() {
        return value;
    }
}
