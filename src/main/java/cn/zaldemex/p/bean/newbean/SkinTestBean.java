/*
 * Holds a DoneBean whose four fields (one, three, four and five) each point to a Bean that carries
 * a single result_msg string. Every level starts null, so reading a message means checking
 * getDone(), then the chosen slot, before calling getResult_msg().
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinTestBean implements Serializable {
    private SkinTestBean.DoneBean done;

    public static class DoneBean implements Serializable {
        /**
         * Only one, three, four and five have accessors, so a lookup by number has to map onto
         * these four names itself.
         */
        private SkinTestBean.DoneBean.Bean one;
        private SkinTestBean.DoneBean.Bean three;
        private SkinTestBean.DoneBean.Bean four;
        private SkinTestBean.DoneBean.Bean five;

        public static class Bean implements Serializable {
            /**
             * The getter keeps the underscore, so bean-style introspection names this property
             * result_msg.
             */
            private String result_msg;

            public String getResult_msg() {
                return result_msg;
            }

            public void setResult_msg(String result_msg) {
                this.result_msg = result_msg;
            }
        }

        public SkinTestBean.DoneBean.Bean getOne() {
            return one;
        }

        public void setOne(SkinTestBean.DoneBean.Bean one) {
            this.one = one;
        }

        public SkinTestBean.DoneBean.Bean getThree() {
            return three;
        }

        public void setThree(SkinTestBean.DoneBean.Bean three) {
            this.three = three;
        }

        public SkinTestBean.DoneBean.Bean getFour() {
            return four;
        }

        public void setFour(SkinTestBean.DoneBean.Bean four) {
            this.four = four;
        }

        public SkinTestBean.DoneBean.Bean getFive() {
            return five;
        }

        public void setFive(SkinTestBean.DoneBean.Bean five) {
            this.five = five;
        }
    }

    public SkinTestBean.DoneBean getDone() {
        return done;
    }

    public void setDone(SkinTestBean.DoneBean done) {
        this.done = done;
    }
}
