/*
 * Holds one entry with a name, an int image id and a selected flag. isTailorIsChoose and
 * setTailorIsChoose expose the flag as bean property tailorIsChoose, which defaults to false.
 */
package cn.zaldemex.p.bean.newbean;

public class PhotoTailorBean {

  private String tailorName;
  private int tailorImageId;
  private boolean tailorIsChoose;

  public String getTailorName() {
    return tailorName;
  }

  public void setTailorName(String tailorName) {
    this.tailorName = tailorName;
  }

  public int getTailorImageId() {
    return tailorImageId;
  }

  public void setTailorImageId(int tailorImageId) {
    this.tailorImageId = tailorImageId;
  }

  public boolean isTailorIsChoose() {
    return tailorIsChoose;
  }

  public void setTailorIsChoose(boolean tailorIsChoose) {
    this.tailorIsChoose = tailorIsChoose;
  }
}
