<#include "/common/page.ftl">
<#-- /goAttrMdf.do: map {serno, node_no, rate_name, rate_code, rate_order, rate_index} -->
<#assign m = map!{}>
<@page title="编辑费率">
<form onsubmit="postJson('/doRateSelfAdd.do', formData(this)); return false;">
  <input type="hidden" name="node_no" value="${m.node_no!}">
  <input type="hidden" name="serno" value="${m.serno!}">
  <input type="hidden" name="biz_type" value="${(m.serno?has_content)?then('费率编辑', '费率新增')}">
  <label>费率名称 <input name="rate_name" value="${m.rate_name!}"></label>
  <label>费率编码 <input name="rate_code" value="${m.rate_code!}"></label>
  <label>排序 <input name="rate_order" value="${m.rate_order!}"></label>
  <label>索引（以|分隔） <input name="rate_index" value="${m.rate_index!}"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goRateDetail.do?node_no=${(m.node_no!)?url('UTF-8')}">费率明细</a></p>
</@page>
