package com.quaravo.common.business.cache.distributed.cachedata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Primary key for query mapped objects
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrimaryKey implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -1046908228773972860L;
    /**
     * JPQL query mapped to an JPA entity column, when this attribute is arrived then value is taked as a the corresponding value
     * of the query result cursor
     */
    @XmlAttribute
    private String column;
    /**
     * JPQL query mapped to a result
     */
    @XmlValue
    private String value;

    /**
     * Return the column that represents the entity attribute name
     * 
     * @return the column
     */
    public String getColumn() {
        return column;
    }

    /**
     * Establece la columna
     * 
     * @param column
     *            La columna
     */
    public void setColumn(String column) {
        this.column = column;
    }

    /**
     * Return the value of the expression
     * 
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Establece el valor
     * 
     * @param value
     *            El valor
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Return the real colum name
     * 
     * @return the real column name
     */
    public String getRealColumn() {
        // The column attribute is optional. <primaryKey column="ID">code</primaryKey> gives "ID",
        // and <primaryKey>code</primaryKey> gives "code".
        return column != null ? column : value;
    }

    @Override
    public boolean equals(final Object other) {
        // Uses instanceof, so subclass instances can be equal. Null is never equal.
        if (!(other instanceof PrimaryKey)) {
            return false;
        }
        PrimaryKey castOther = (PrimaryKey) other;
        return new EqualsBuilder().append(column, castOther.column).append(value, castOther.value).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares. HashCodeBuilder needs odd, non-zero seeds,
        // and changing them changes every hash.
        return new HashCodeBuilder(763110303, -1097023227).append(column).append(value).toHashCode();
    }
}
