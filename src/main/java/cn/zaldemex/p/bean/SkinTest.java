/*
 * Holds a result list of SkinTestResult entries, null until set; the class is not Serializable.
 */
package cn.zaldemex.p.bean;

import java.util.List;

public class SkinTest {

    private List<SkinTestResult> result;

    public List<SkinTestResult> getResult() {
        return result;
    }

    public void setResult(List<SkinTestResult> result) {
        this.result = result;
    }
}
