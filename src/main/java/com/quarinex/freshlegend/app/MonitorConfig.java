/*
 * Embeds a JSON monitoring configuration as one Java string constant. At the top level it holds
 * siteId and pageId, a data object, and the fields errmsg, start, expires, code and message. Under
 * data.monitor sit flag strings, a blackDomain list, grain flags, and domainConfig. In
 * domainConfig, each entry is keyed by a service name and gives a codekey field name and a list of
 * code values. The file contains no parsing or logic, so whatever reads the string decides what
 * the fields do.
 */
package com.quarinex.freshlegend.app;

/**
 * An interface holding a single field, which is implicitly public, static and final. It can be
 * read as MonitorConfig.MONITOR_CONFIG without any instance or implementation.
 */
public interface MonitorConfig {

    /**
     * The pieces are literals joined with +, so javac folds them into one compile-time constant
     * and copies it into every reader. Editing means keeping the escaped quotes and the commas
     * between pieces valid JSON, because a slip compiles fine and only shows up when the text is
     * parsed. In domainConfig, all code values are quoted JSON strings, including numeric ones.
     * The last two blackDomain entries include a path after the host. The non-ASCII message text
     * relies on the compiler reading the source file with the right encoding.
     */
    String  MONITOR_CONFIG ="{" +
            "    \"siteId\": 998," +
            "    \"pageId\": 11605," +
            "    \"data\": {" +
            "      \"monitor\": {" +
            "        \"valid\": \"1\"," +
            "        \"android_valid\": \"1\"," +
            "        \"crash\": \"1\"," +
            "        \"blackDomain\": [\"track.shop-one.example\", \"track.shop-two.example\", \"cms.shop-two.example\", \"cms.shop-one.example\", \"st.shop-one.example\", \"st.shop-two.example\", \"item.shop-one.example\", \"item.shop-two.example\", \"activity.shop-two.example\", \"activity.shop-one.example\", \"prism.shop-two.example\", \"app.shop-three.example/track\",\"app.shop-three.example/cms\"]," +
            "        \"grain\": {" +
            "          \"wholeLog\": \"0\"," +
            "          \"scanPath\": \"0\"," +
            "          \"requestLog\": \"\"," +
            "          \"exceptionLog\": \"1\"" +
            "        }," +
            "        \"domainConfig\": {" +
            "          \"user\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\", \"1028\", \"3520\", \"3358\", \"3501\", \"3339\", \"3345\", \"3541\"]" +
            "          }," +
            "          \"wallet\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"1\", \"1024\"]" +
            "          }," +
            "          \"cart\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\"]" +
            "          }," +
            "          \"base\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"1001\"]" +
            "          }," +
            "          \"recvaddr\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\", \"3490\", \"3488\"]" +
            "          }," +
            "          \"msg\": {" +
            "            \"codekey\": \"errorCode\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"attention\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\"]" +
            "          }," +
            "          \"coc\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"1001\"]" +
            "          }," +
            "          \"vc\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"3358\", \"102\", \"3337\", \"3349\", \"3520\"]" +
            "          }," +
            "          \"category2\": {" +
            "            \"codekey\": \"errcode\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"ase\": {" +
            "            \"codekey\": \"errorCode\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"cmt\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"1001\", \"1024\"]" +
            "          }," +
            "          \"ktalk\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"ims\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"item\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"0\", \"1024\"]" +
            "          }," +
            "          \"kapi\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"3\", \"6\", \"8\", \"9\"]" +
            "          }," +
            "          \"ordercenter\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"appaftersales\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\"]" +
            "          }," +
            "          \"midtier\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"coupon\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\", \"30741\", \"30736\"]" +
            "          }," +
            "          \"couponview\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\", \"30741\", \"30736\"]" +
            "          }," +
            "          \"omnicoupon\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\"]" +
            "          }," +
            "          \"pay\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1\", \"1024\"]" +
            "          }," +
            "          \"buy\": {" +
            "            \"codekey\": \"errno\"," +
            "            \"codes\": [\"0\", \"1024\", \"273\",\"21517\", \"21518\", \"8193\"]" +
            "          }," +
            "          \"ses\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"0\", \"3\"]" +
            "          }," +
            "          \"kcsp\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"0\"]" +
            "          }," +
            "          \"msgbox\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"0\", \"3000501\", \"100001\", \"3000503\"]" +
            "          }," +
            "          \"api\": {" +
            "            \"codekey\": \"code\"," +
            "            \"codes\": [\"1001\", \"1024\"]" +
            "          }" +
            "        }" +
            "      }," +
            "      \"AB\": []," +
            "      \"risk\": {}" +
            "    }," +
            "    \"errmsg\": []," +
            "    \"start\": 0," +
            "    \"expires\": 2016928036000," +
            "    \"code\": 0," +
            "    \"message\": \"成功\"" +
            "  }";
}
