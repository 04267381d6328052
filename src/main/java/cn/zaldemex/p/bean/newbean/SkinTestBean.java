package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinTestBean implements Serializable {
    public static class DoneBean implements Serializable {
        public static class Bean implements Serializable {
            private String result_msg;

            public String getResult_msg() {
                return result_msg;
            }

            public void setResult_msg(String result_msg) {
                this.result_msg = result_msg;
            }
        }

        private SkinTestBean.DoneBean.Bean one;

        public SkinTestBean.DoneBean.Bean getOne() {
            return one;
        }

        public void setOne(SkinTestBean.DoneBean.Bean one) {
            this.one = one;
        }
        private SkinTestBean.DoneBean.Bean three;

        public SkinTestBean.DoneBean.Bean getThree() {
            return three;
        }

        public void setThree(SkinTestBean.DoneBean.Bean three) {
            this.three = three;
        }
        private SkinTestBean.DoneBean.Bean four;

        public SkinTestBean.DoneBean.Bean getFour() {
            return four;
        }

        public void setFour(SkinTestBean.DoneBean.Bean four) {
            this.four = four;
        }
        private SkinTestBean.DoneBean.Bean five;

        public SkinTestBean.DoneBean.Bean getFive() {
            return five;
        }

        public void setFive(SkinTestBean.DoneBean.Bean five) {
            this.five = five;
        }
    }

    private SkinTestBean.DoneBean done;

    public SkinTestBean.DoneBean getDone() {
        return done;
    }

    public void setDone(SkinTestBean.DoneBean done) {
        this.done = done;
    }
}
