/*
 * Exports two products through the export endpoint, checks that the zip holds one JSON entry per
 * product UUID, then overwrites product and risk-node names in the database and imports the zip
 * back. The two refused imports, one with a wrong checksum and one with a wrong suffix, must leave
 * the overwritten name in place. Only the accepted import brings back the exported names, so
 * import writes the zip's contents over the stored rows.
 */
package com.jalnerix.product.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import com.jalnerix.design.RiskTreeTestBase;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.md5.Md5;

/**
 * Two products exported to a zip and imported back; the import checks the zip's suffix and
 * its MD5 checksum before it changes anything.
 */
class ProductTransferTest extends RiskTreeTestBase {

	/**
	 * Reads the stored product name, used to see whether an import has written over the database
	 * row.
	 */
	private String name(String prd) {
		return jdbc.queryForObject("SELECT product_name FROM sip_products WHERE product_uuid = ?", String.class, prd);
	}

	/**
	 * Posts the zip as multipart part "file" with the given file name and md5 parameter, and
	 * returns the reply's msg list as text so it can be compared directly.
	 */
	private String importZip(byte[] zip, String fileName, String md5) throws Exception {
		return JsonUtil.json2Map(mvc.perform(multipart("/importProduct.do").file(new MockMultipartFile("file", fileName, "application/zip", zip))
				.param("md5", md5).session(session)).andReturn().getResponse().getContentAsString()).get("msg").toString();
	}

	@Test
	void exportTwoProductsAndImportThemBack() throws Exception {
		String a = product("导出产品甲"), b = product("导出产品乙");
		String riskA = mainRisk(a, code());
		byte[] zip = mvc.perform(json("/exportProduct.do", JsonUtil.toJson(Map.of("downData",
				Map.of("checkbox", List.of(Map.of("product_uuid", a), Map.of("product_uuid", b)))))).session(session))
				.andReturn().getResponse().getContentAsByteArray();
		List<String> entries = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				entries.add(e.getName());
			}
		}
		// The entries are compared, in the order the zip stores them, against the sorted names, so
		// the export must write them sorted by file name.
		assertEquals(List.of(a + ".json", b + ".json").stream().sorted().toList(), entries);

		String riskName = jdbc.queryForObject("SELECT node_name FROM dsn_structure WHERE node_no = ?", String.class, riskA);
		jdbc.update("UPDATE sip_products SET product_name = '改' WHERE product_uuid IN (?, ?)", a, b);
		jdbc.update("UPDATE dsn_structure SET node_name = '改' WHERE node_no = ?", riskA);
		// The checksum of the exact exported bytes; the first refused import below sends the MD5
		// of another string instead, which is reported as an incomplete upload.
		String md5 = Md5.getFileMD5(new ByteArrayInputStream(zip));
		assertEquals("[{=上传文件不完整，请重新上传}, {=上传失败}]", importZip(zip, "p.zip", Md5.md5("other")));
		assertEquals("[{=只能上传扩展名为[.zip]的文件}, {=上传失败}]", importZip(zip, "p.txt", ""));
		// Neither refused import changed anything: the name still holds the overwritten value.
		assertEquals("改", name(a));

		assertEquals("[{=上传成功}]", importZip(zip, "p.zip", md5));
		assertEquals("导出产品甲", name(a));
		assertEquals("导出产品乙", name(b));
		// The risk node under product a gets its exported name back as well, not just the product
		// rows.
		assertEquals(riskName, jdbc.queryForObject("SELECT node_name FROM dsn_structure WHERE node_no = ?", String.class, riskA));
	}
}
