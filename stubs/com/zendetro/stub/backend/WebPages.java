// Stand-in for the app's backend server: the web pages the app opens by relative path (web/..., CA.html)
// and generated images under static/.
package com.zendetro.stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class WebPages implements Module {
    private final Map<String, String[]> pages = new LinkedHashMap<>();

    @Override
    public void install(StubBackend backend) {
        page("web/service/registerService", "注册协议", "欢迎注册。注册即表示您同意本平台的用户服务条款与隐私政策。");
        page("web/service/businessService", "用户服务协议", "本协议约定您与商户之间的分期购物服务内容。");
        page("web/question/list", "常见问题", "1. 如何借款？完成现金贷认证后提交借款申请。<br>2. 如何还款？在“我的还款”中选择账单支付。");
        page("web/cashloan/result", "审核结果", "恭喜，您的现金贷审核已通过。");
        page("CA.html", "信用查询和使用授权函", "本人授权平台查询、使用本人的信用信息，用于审核借款申请。");
        backend.route("CA.html", this::html);
        backend.prefix("web/", this::html);
        backend.prefix("static/", this::image);
    }

    /** Keeps (or replaces) the page served at path. */
    public void page(String path, String title, String bodyHtml) {
        pages.put(path, new String[]{title, bodyHtml});
    }

    private Reply html(Request r) {
        String[] page = pages.get(r.path());
        if (page == null) {
            page = new String[]{"页面", "页面 " + r.path()};
        }
        return BusinessApi.html(page[0], "<h3>" + page[0] + "</h3><p>" + page[1] + "</p>");
    }

    /** A small solid-colour PNG, its colour taken from the file name. */
    private Reply image(Request r) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(r.path().hashCode() | 0x404040).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.raw("image/png", out.toByteArray());
    }
}
