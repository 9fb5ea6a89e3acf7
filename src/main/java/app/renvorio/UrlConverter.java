package app.renvorio;

/**
 * <p>Description 网络请求URL转换工具</p>
 **/

public interface UrlConverter {

    /**
     * 返回可用的实际地址
     *
     * @param realUrl uri地址
     * @return valuable url
     */
    String convertDomain(String realUrl);


    /**
     * 转换地址的协议，DefaultApiClient的请求会在此做一次转换
     *
     * @param realUrl uri地址
     * @return 转换后的地址
     */
    String convertScheme(String realUrl);

}
