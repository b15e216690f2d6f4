/*
 * Describes one user filter on cached data, bound from three XML attributes: the real column, an
 * alias and the current value. Two accessors choose between column and alias with opposite
 * precedence, and equality and hashing cover all three fields.
 */
package com.quaravo.common.business.cache.distributed.cachedata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Fitros de usuario que afectan a los datos de la cache
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UserFilter implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -1046908228773972860L;

    /**
     * JPQL el nombre real del campo
     */
    @XmlAttribute
    private String column;
    /**
     * Nombre para el alias
     */
    @XmlAttribute
    private String alias;

    /**
     * El valor actual del filtro
     */
    @XmlAttribute
    private String value;

    public UserFilter(final String column, final String alias, final String value) {
        this.column = column;
        this.alias = alias;
        this.value = value;
    }

    /**
     * JAXB needs this no-argument constructor to create the object before filling the fields from
     * attributes.
     */
    public UserFilter() {
    }

    public String getColumn() {
        return column;
    }

    /**
     * 
     * @return the real column name
     */
    public String getRealColumn() {
        // Column wins and alias is the fallback: with column null and alias "code" this returns
        // "code".
        return column != null ? column : alias;
    }

    public String getValue() {
        return value;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Obtiene el valor del filtro
     * 
     * @return El valor del filtro
     */
    public String getValueFilter() {
        // Opposite precedence to getRealColumn: with column "c" and alias "a" this gives "a" while
        // getRealColumn gives "c"; it never returns value.
        if (alias != null) {
            return alias;
        } else {
            return column;
        }
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof UserFilter)) {
            return false;
        }
        UserFilter castOther = (UserFilter) other;
        // Null-tolerant comparison of column, alias and value; hashCode appends the same three
        // fields, so equal filters hash alike.
        return new EqualsBuilder().append(column, castOther.column).append(alias, castOther.alias).append(value, castOther.value)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(-239991555, -1647386547).append(column).append(alias).append(value).toHashCode();
    }
}
