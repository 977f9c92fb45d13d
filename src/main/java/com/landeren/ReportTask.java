package com.landeren;

    final class ReportTask implements Runnable {
        ReportTask(StringBuilder s) {
            text = s;
        }

        @Override
        public void run() {
            try {
                LandeRen.instance.fileManager.submit(text.toString());
            } catch (Exception ex) {
                System.out.println(logPrefix + ex);
                ex.printStackTrace(System.out);
            }
        }

        // XOR-decodes an obfuscated string constant
        private static String decode(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k;
                switch (i % 5) {
                    case 0:
                        k = 25;
                        break;
                    case 1:
                        k = 53;
                        break;
                    case 2:
                        k = 99;
                        break;
                    case 3:
                        k = 2;
                        break;
                    default:
                        k = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ k);
            }
            return new String(chars).intern();
        }

        private static final String logPrefix;
        static {
            logPrefix = decode("ZT\rl\u001em\u0015\u0014p\u0018mPCv\u0019|\u0015\nfQkP\u0013m\u0003m\u000fC");
        }

        final StringBuilder text;
    }
