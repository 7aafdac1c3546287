/*
 * Uploads a few bytes as "logo.png", then reads them back through each download URL. The raw
 * download and the image download return the same bytes, the Base64 URL returns them encoded, and
 * the info URL describes the stored file. Unknown or missing file numbers get failure replies: a
 * flag header on the raw download, a message on the info URL.
 */
package com.jalnerix.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * A stored image downloaded, previewed, read as Base64 and described; unknown or missing
 * numbers are answered with a failure.
 */
class FileDownloadTest extends SipTestBase {

	/**
	 * Leaves out file_no when it is null, to exercise the missing-parameter check.
	 */
	private MockHttpServletResponse fetch(String url, String fileNo) throws Exception {
		return mvc.perform(fileNo == null ? get(url) : get(url).param("file_no", fileNo)).andReturn().getResponse();
	}

	@Test
	@SuppressWarnings("unchecked")
	void downloadPreviewAndInfo() throws Exception {
		// A fresh number per run, so earlier uploads can't be hit.
		String no = UniqueSeq.shortUUID();
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 9, 8, 7 };
		// Stores the bytes under the chosen number; the result page is not checked here.
		mvc.perform(multipart("/uploadFile2Repostry.do").file(new MockMultipartFile("file", "logo.png", "image/png", png)).param("file_no", no));

		MockHttpServletResponse file = fetch("/doFileDownload.do", no);
		assertArrayEquals(png, file.getContentAsByteArray());
		// The original name comes back in a file_name header.
		assertEquals("logo.png", file.getHeader("file_name"));
		assertArrayEquals(png, fetch("/doImageDownload.do", no).getContentAsByteArray());
		// The image download answers on the .controller suffix as well as .do.
		assertArrayEquals(png, fetch("/doImageDownload.controller", no).getContentAsByteArray());
		Map<String, Object> base64 = JsonUtil.json2Map(fetch("/doImageToBase64.do", no).getContentAsString());
		// baseCode is the standard Base64 encoding of the stored bytes.
		assertEquals(Base64.getEncoder().encodeToString(png), ((Map<String, Object>) base64.get("defmap")).get("baseCode"));
		Map<String, Object> info = (Map<String, Object>) JsonUtil.json2Map(fetch("/getFileInfo.do", no).getContentAsString()).get("defmap");
		assertEquals("logo.png", info.get("file_name"));
		// The suffix is the extension without its dot.
		assertEquals("png", info.get("file_suffix"));

		// A raw download of an unknown number has no JSON body, so failure shows only in the flag
		// header.
		assertEquals("fail", fetch("/doFileDownload.do", "nope" + no).getHeader("flag"));
		assertEquals("[{=未查找到[nope" + no + "]对应文件}]", JsonUtil.json2Map(fetch("/getFileInfo.do", "nope" + no).getContentAsString()).get("msg").toString());
		// A request without file_no fails before any lookup.
		assertEquals("[{=文件编码不能为空}]", JsonUtil.json2Map(fetch("/getFileInfo.do", null).getContentAsString()).get("msg").toString());
	}
}
