/*
 * Checks that the Gson converter factory, added to a Retrofit instance, writes an object as a
 * UTF-8 JSON request body and reads a JSON response body back into one; no request is ever sent.
 */
package converter.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Retrofit;

import java.lang.annotation.Annotation;

public class GsonConverterFactoryTest {
    static class Player {
        String name;
        int chips;
    }

    /**
     * Retrofit needs a base URL to build, but only its converters are used here.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .build();

    @Test
    public void writesJsonBodiesAndReadsJsonResponses() throws Exception {
        Player player = new Player();
        player.name = "Ravi ₹";
        player.chips = 500;

        RequestBody body = retrofit.<Player>requestBodyConverter(
                Player.class, new Annotation[0], new Annotation[0]).convert(player);
        Buffer sent = new Buffer();
        body.writeTo(sent);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        // The non-ASCII rupee sign is written as is, not escaped, and the fields come out in
        // declaration order.
        assertEquals("{\"name\":\"Ravi ₹\",\"chips\":500}", sent.readUtf8());

        Player read = retrofit.<Player>responseBodyConverter(Player.class, new Annotation[0]).convert(
                ResponseBody.create(MediaType.parse("application/json"), "{\"name\":\"Asha\",\"chips\":75}"));
        assertEquals("Asha", read.name);
        assertEquals(75, read.chips);
    }
}
