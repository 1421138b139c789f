/*
 * Constants shared by the HTTP layer: custom header names, request parameter keys, the gzip buffer
 * size, the JSON content type and the API version. As interface fields they are all implicitly
 * public, static and final.
 */
package api;

public interface ApiConstants {

    /**
     * 客户端类型
     */
    String HEADER_CLIENT_AGENT = "X-Client-Agent";
    /**
     * API版本
     */
    String HEADER_API_VERSION = "X-APIVersion";

    String HEADER_CLIENT_ID = "X-Client-ID";

    String HEADER_USER_ID = "X-User-ID";

    String HEADER_LONG_TOKEN = "X-Long-Token";

    /**
     * 请求参数：实体
     */
    String PARAM_ENTITY = "entity";

    /**
     * 请求参数：请求信息
     */
    String PARAM_REQ_INFO = "reqInfo";

    /**
     * gzip 缓冲区大小
     */
    public static final int BUFFER_SIZE = 10 * 1024;
    /**
     * Full Content-Type value, with the charset included, for JSON bodies.
     */
    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    public static final String ENCODING_GZIP = "gzip";

    /**
     * API版本
     */
    public static final String API_VERSION = "1.0";

}
