package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RequestPathTest extends AppTestCase {

    @Test
    public void withTheServerStoppedTheTabToastsTheFailure() {
        server.stop();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) recommendTab(main).getView().findViewById(R.id.home_data_list)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusalOfTheServerIsToastedWithItsMessage() {
        SharedPreferenceHelper.saveUserID(RuntimeEnvironment.getApplication(), "99999");
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginSizedParameterMapSurvivesEncryptThenDecrypt() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", "http://thirdqq.qlogo.cn/g?b=oidb&k=8Jq7hQ8pYt3tGdR1eWnDibA&kti=ZQ6ZfwAAAAA&s=100&t=1700000000");
        map.put("brand", "Xiaomi");
        map.put("nickName", "壁纸爱好者😀");
        map.put("deviceNumber", "a3f1c29b8e7d4f60b5e2a1c0d9f8e7b6");
        map.put("inviteCode", "");
        map.put("openid", "4F1D9C3A7B2E6F80A1B2C3D4E5F60718");
        map.put("phoneModel", "Redmi K40");
        map.put("phoneType", "Android");
        map.put("registerType", 2);
        map.put("sex", 1);
        String text = ParamUtil.getParam(map);
        assertTrue(text.getBytes(StandardCharsets.UTF_8).length > 2 * 117);

        byte[] raw = Base64.getDecoder().decode(RUtil.publicEncrypt(text));
        String pem = Files.readString(Paths.get("stubs/server/resources/private.key"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "")))));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i += 128) {
            plain.write(cipher.doFinal(raw, i, 128));
        }
        assertEquals(map, JSON.parseObject(plain.toString(StandardCharsets.UTF_8)));
    }

    private static Fragment recommendTab(MainActivity main) {
        waitFor(() -> shownTexts(main).contains("推荐"));
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        ViewPager pager = home.getView().findViewById(R.id.vp_home_pager);
        assertEquals(0, pager.getCurrentItem());
        return ((BaseFragmentAdapter<?>) pager.getAdapter()).getShowFragment();
    }
}
