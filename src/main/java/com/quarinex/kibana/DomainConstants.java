/*
 * Constants for host checks and collection endpoints: fixed host names, two collect URL templates
 * with a %s slot for a host, and the built-in config JSON that DomainCheckerImpl.loadConfig uses
 * when it is given no config text.
 */
package com.quarinex.kibana;

public interface DomainConstants {

    /**
     * Under the default config this host also appears in blackDomain, so checkBlackDomain emits
     * true for it.
     */
    String PRISM_HOST = "prism.alpha.example";
    String PRISM_SUBDOMAIN = "prism";

    /**
     * Starts with a dot, so appending it to PRISM_SUBDOMAIN gives "prism" + ".alpha.example",
     * which equals PRISM_HOST.
     */
    String CEKID_DOMAIN_SUFFIX = ".alpha.example";
    String RETAILO2O_DOMAIN = "gamma.example";

    /**
     * Meant for String.format: the %s slot takes only a host, while the plain http scheme, the
     * path and the source=app query stay fixed.
     */
    String TRACE_COLLECT_URL = "http://%s/trace/apptrace/collect?source=app";
    String APPMETRIC_COLLECT_URL = "http://%s/trace/appmetric/collect?source=app";

    /**
     * Shape: data.monitor holds android_valid ("1" makes isAndroidValid emit true), blackDomain
     * (hosts that checkBlackDomain matches exactly) and domainConfig, which maps the key that
     * checkCodes cuts from a host to a rule. In each rule, codekey names the response field to
     * read and codes lists its accepted values as strings. Example: host vc.foo.com gives key vc,
     * and a body {"errno":"102"} matches, since errno is vc's codekey and 102 is in its codes. The
     * codekey varies between keys (errno, errcode, errorCode, code), and this default has no
     * reqDomain entry.
     */
    String DEFAULT_CCS_CONFIG = "{\"data\" : {\"monitor\" : " +
            "{\"android_valid\":\"1\"," +
                "\"blackDomain\":[\"track.beta.example\",\"track.alpha.example\",\"cms.beta.example\",\"cms.alpha.example\",\"prism.alpha.example\",\"verifycode.beta.example\"], \"domainConfig\":{" +
                "\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]},"+
                "\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},"+
                "\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]},"+
                "\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},"+
                "\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]},"+
                "\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},"+
                "\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},"+
                "\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]},"+
                "\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},"+
                "\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},"+
                "\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]},"+
                "\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]}," +
                "\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]}," +
                "\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                "\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]}," +
                "\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                "\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                "\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]}," +
                "\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]}," +
                "\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]}," +
                "\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]}," +
                "\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]}," +
                "\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                "\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]}," +
                "\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                "\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                "\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                "\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                "\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                "\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]}," +
                "\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]}," +
                "\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]}," +
                "\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]}," +
                "\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]}," +
                "\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]}," +
                "\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]}," +
                "\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]}," +
                "\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]}," +
                "\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]}," +
                "\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]}," +
                "\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]}," +
                "\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]}," +
                "\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]}," +
                "\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]}," +
                "\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]}," +
                "\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}" +
                "}}}}";
}
