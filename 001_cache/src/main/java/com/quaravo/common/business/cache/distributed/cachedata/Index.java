package com.quaravo.common.business.cache.distributed.cachedata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Index for query mapped objects
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Index implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 5310442750128614037L;
    /**
     * Name of the indexed column
     */
    @XmlValue
    private String value;

    /**
     * Return the value of the index
     * 
     * @return the value
     */
    public String getValue() {
        return value;
    }
}
