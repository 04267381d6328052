/*
 * Carries a tag name with int statue and level fields, and declares no accessors.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class CompositionTagBean implements Serializable {
    private static final long serialVersionUID = 201909061113L;

    private String tagName;
    private int statue;
    private int level;

}
