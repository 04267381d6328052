/*
 * Declares only a serialization version, with no data fields or methods.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class IntegralProductBean implements Serializable {


    private static final long serialVersionUID = 201910301050L;

}
